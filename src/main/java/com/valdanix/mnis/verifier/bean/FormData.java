package com.valdanix.mnis.verifier.bean;

/**
 * One attribute the verifier can ask for: its label, its data element name and whether it is
 * ticked.
 */
public class FormData {

    /**
     * Name and value stay null until their setters are called.
     */
    private String name;
    private String value;
    /**
     * Starts false, so a new attribute reads as unticked until setSelect(true) is called.
     */
    private boolean select = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
