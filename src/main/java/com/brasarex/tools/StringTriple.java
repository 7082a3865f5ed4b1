/*
 * Plain holder of three public, mutable strings: a name, a value and a label.
 */
package com.brasarex.tools;

public class StringTriple {
    public String name;
    public String value;
    public String label;

    public StringTriple(String name, String value, String label) {
        this.name = name;
        this.value = value;
        this.label = label;
    }
}
