package org.belrotix.license;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A product and the editions it is sold in.
 */
public class Product {
    private String name;
    private List editions = new ArrayList();

    public Product(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the editions of this product, read-only.
     */
    public List getEditions() {
        return Collections.unmodifiableList(editions);
    }

    /**
     * Adds an edition to this product and makes this product the edition's product.
     */
    public void addEdition(Edition edition) {
        edition.setProduct(this);
        editions.add(edition);
    }
}
