/*
 * Holds one product category of a list: its id, linked product id, name and picture, all strings
 * with plain accessors.
 */
package com.elratro.common.data.bean;

/**
 * Water/express product category.
 */
public class EggType {

    private String id; // "0", "-1", "-2" are fixed entries
    /**
     * The fixed entries are told apart by their exact id string, so compare with equals, as in
     * "-1".equals(getId()).
     */
    private String productId;
    private String typeName;
    private String typePic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypePic() {
        return typePic;
    }

    public void setTypePic(String typePic) {
        this.typePic = typePic;
    }
}
