package com.tallevo.android.core.entity;

import java.io.Serializable;

/**
 * Base of the app's models; Serializable so a whole entity can be saved in SharedPreferences.
 */
public class BaseEntity implements Serializable {
    /**
     * Covers this class only; each subclass has its own serialVersionUID.
     */
    private static final long serialVersionUID = 1L;
}
