/*
 * Reads and writes fields of the user objects kept in StubServer's private static sUsers map by
 * reflection. A test can then check what the app sent, or change the server's state, without any
 * request.
 */
package com.ixneria.task.sdk;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

/** Reads and sets a field of the stand-in server's (only) device user: what the app sent is what the server kept. */
public final class ServerUser {
    private ServerUser() {
    }

    public static Object get(String name) {
        // The StubServer class lock keeps the map from changing during the loop; TestUi.reported
        // takes the same lock.
        synchronized (StubServer.class) {
            for (Object user : users().values()) {
                // Guest entries are skipped, so the first non-guest user answers; with none, the
                // result is null.
                if (!"guest".equals(field(user, "uid"))) {
                    return field(user, name);
                }
            }
            return null;
        }
    }

    public static void set(String name, Object value) {
        synchronized (StubServer.class) {
            try {
                // Unlike get, set writes the field on every user, the guest included. A field name
                // that does not exist throws IllegalStateException.
                for (Object user : users().values()) {
                    Field f = user.getClass().getDeclaredField(name);
                    f.setAccessible(true);
                    f.set(user, value);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Map<?, ?> users() {
        return (Map<?, ?>) field(null, "sUsers");
    }

    private static Object field(Object owner, String name) {
        try {
            // A null owner reads a static field of StubServer itself, which is how users() gets
            // sUsers.
            Field f = (owner == null ? StubServer.class : owner.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
