/*
 * Account fields held as strings; each starts empty rather than null.
 */
package com.caldazo.s1.moudle.bean;

public class User {
    public String userName="";
    public String passWord="";
    public String countryCode="";
    public String  nickName="";
}
