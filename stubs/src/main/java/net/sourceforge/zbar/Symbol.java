/*
 * Replacement for ZBar's Symbol (the ZBar Android library is native): one decoded code.
 */
package net.sourceforge.zbar;

/**
 * Keeps only the text; ZBar's Symbol also reports the barcode type.
 */
public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
