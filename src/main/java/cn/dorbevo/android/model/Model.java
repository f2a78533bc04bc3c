package cn.dorbevo.android.model;

/**
 * Empty class with no fields or methods; nothing depends on its members.
 */
public class Model {
}
