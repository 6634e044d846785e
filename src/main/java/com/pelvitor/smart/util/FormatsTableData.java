/*
 * Serializable holder of two public strings, both null until assigned.
 */
package com.pelvitor.smart.util;

import java.io.Serializable;

public class FormatsTableData implements Serializable {
    private static final long serialVersionUID = -5936651509849096141L;
    public String format_string;
    public String crv3;
}
