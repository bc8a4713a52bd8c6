/*
 * Carries seven String values, six named with an if prefix plus backgroundPic, each behind a plain
 * getter and setter with no logic between them.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * Serializable with only String fields, so Java serialization of an instance needs nothing further
 * from its contents.
 */
public class IfToBean  implements Serializable{
    /**
     * No field has an initializer, so every getter returns null until its setter runs, and setters
     * store whatever they are given, null included.
     */
    private String ifTest;
    private String ifToSb;
    private String ifToLife;
    private String backgroundPic;

    private String ifToShop;
    private String ifToOne;
    private String ifToNear;


    public String getIfTest() {
        return ifTest;
    }

    public void setIfTest(String ifTest) {
        this.ifTest = ifTest;
    }

    public String getIfToSb() {
        return ifToSb;
    }

    public void setIfToSb(String ifToSb) {
        this.ifToSb = ifToSb;
    }

    public String getIfToLife() {
        return ifToLife;
    }

    public void setIfToLife(String ifToLife) {
        this.ifToLife = ifToLife;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public String getIfToShop() {
        return ifToShop;
    }

    public void setIfToShop(String ifToShop) {
        this.ifToShop = ifToShop;
    }

    public String getIfToOne() {
        return ifToOne;
    }

    public void setIfToOne(String ifToOne) {
        this.ifToOne = ifToOne;
    }

    public String getIfToNear() {
        return ifToNear;
    }

    public void setIfToNear(String ifToNear) {
        this.ifToNear = ifToNear;
    }

}
