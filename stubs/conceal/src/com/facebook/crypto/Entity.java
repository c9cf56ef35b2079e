// Stand-in for com.facebook.crypto.Entity: the name that encrypted data is bound to.
package com.facebook.crypto;

public class Entity {
    private final String name;

    private Entity(String name) {
        this.name = name;
    }

    public static Entity create(String name) {
        return new Entity(name);
    }

    public String getName() {
        return name;
    }
}
