/*
 * Describes a product edition by internal name, display name and integer rating. Editions sort by
 * rating alone, while equality and hashing compare name, display name, rating and the owning
 * product.
 */
package org.belrotix.license;

public class Edition implements Comparable{
    private String name;
    private String displayName;
    /**
     * Set only through the package-private setProduct, so it stays null until code in this package
     * assigns it; equals and hashCode change once it is set.
     */
    private Product product;
    private int rating;

    public Edition(String name, String displayName, int rating) {
        this.name = name;
        this.displayName = displayName;
        this.rating = rating;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getRating() {
        return rating;
    }

    public Product getProduct() {
        return product;
    }

    void setProduct(Product p) {
        this.product = p;
    }

    /**
     * Requires the exact same class, so a subclass instance is never equal to a plain Edition even
     * with identical fields.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Edition edition = (Edition) o;

        if (rating != edition.rating) return false;
        if (displayName != null ? !displayName.equals(edition.displayName) : edition.displayName != null) return false;
        if (name != null ? !name.equals(edition.name) : edition.name != null) return false;
        if (product != null ? !product.equals(edition.product) : edition.product != null) return false;

        return true;
    }

    /**
     * Combines the same four fields that equals compares, with 29 as the multiplier, so equal
     * editions hash alike; setting product after an edition is placed in a hash set changes its
     * hash.
     */
    public int hashCode() {
        int result;
        result = (name != null ? name.hashCode() : 0);
        result = 29 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 29 * result + (product != null ? product.hashCode() : 0);
        result = 29 * result + rating;
        return result;
    }

    /**
     * Leaves out the product, so two editions of different products can print identically.
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("Edition");
        sb.append("{name='").append(name).append('\'');
        sb.append(", displayName='").append(displayName).append('\'');
        sb.append(", rating=").append(rating);
        sb.append('}');
        return sb.toString();
    }


    /**
     * Any argument that is not an Edition fails the cast with ClassCastException. Only rating is
     * compared: rating 3 against 5 returns -1, and equal ratings return 0 even when names differ.
     */
    public int compareTo(Object object) {
        Edition e = (Edition)object;
        if( this.rating > e.rating ) {
            return 1;
        } else if( this.rating < e.rating ) {
            return -1;
        }  else {
            return 0;
        }
    }
}
