/*
 * Empty BaseEntity subclass with no fields or methods of its own.
 */
package com.tallevo.android.core.entity;

public class SimpleEntity extends BaseEntity {
}
