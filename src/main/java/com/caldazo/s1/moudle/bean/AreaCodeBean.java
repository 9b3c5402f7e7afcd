/*
 * Pairs an area label with its code, both held as public strings.
 */
package com.caldazo.s1.moudle.bean;

public class AreaCodeBean {
    public String mArea;
    public String mCode;
}
