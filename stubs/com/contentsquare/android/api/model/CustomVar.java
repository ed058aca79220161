// Stand-in for the Contentsquare SDK (not served): a numbered custom variable of a screen view.
package com.contentsquare.android.api.model;

public final class CustomVar {
    private final int index;
    private final String name;
    private final String value;

    public CustomVar(int index, String name, String value) {
        this.index = index;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return index + ":" + name + "=" + value;
    }
}
