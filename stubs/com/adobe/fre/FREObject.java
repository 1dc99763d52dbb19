/*
 * Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre): an ActionScript value handed
 * across the bridge. Reading it as the wrong type throws, as the runtime does.
 */
package com.adobe.fre;

public class FREObject {
    private final Object m_value;

    private FREObject(Object value) {
        m_value = value;
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public String getAsString() {
        return (String) as(String.class);
    }

    public int getAsInt() {
        return (Integer) as(Integer.class);
    }

    private Object as(Class<?> type) {
        if (!type.isInstance(m_value)) {
            throw new IllegalStateException("type mismatch: " + m_value + " is not a " + type.getSimpleName());
        }
        return m_value;
    }

    @Override
    public String toString() {
        return String.valueOf(m_value);
    }
}
