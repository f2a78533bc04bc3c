package cn.dorbevo.android.entity;

import com.tallevo.android.core.entity.BaseEntity;

/**
 * Signed-in member, saved whole in the "userinfo" preferences and read back by BaseAuth.
 */
public class User extends BaseEntity {
    /**
     * There are no setters. A change to the fields can make the saved userinfo unreadable, and
     * reading it back then gives null.
     */
    private int id;
    private String username;
    private String name;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }
}
