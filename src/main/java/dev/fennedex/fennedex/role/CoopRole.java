/*
 * Three coop roles with fixed integer ids; byId finds the role for an id and gives NONE when no
 * role matches.
 */
package dev.fennedex.fennedex.role;

public enum CoopRole {
    NONE(0),
    DRIVER(1),
    OBSERVER(2);

    private final int id;

    CoopRole(int id) {
        this.id = id;
    }

    public int id() {
        return this.id;
    }

    public static CoopRole byId(int id) {
        for (CoopRole role : values()) {
            if (role.id == id) {
                return role;
            }
        }
        return NONE;
    }
}
