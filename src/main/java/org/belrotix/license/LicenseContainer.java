/*
 * Holds a client description and a collection of licenses, and converts both to and from an XML
 * document rooted at uap. fromXML parses each license element into a LicenseImpl through
 * getLicense, and toXML writes the same attributes and child elements back, so the two must stay
 * in step. Dates in both directions go through one shared yyyy/MM/dd formatter. main is a
 * command-line path that reads a license file, resets each creation date, signs and validates each
 * license, then prints the XML and its Base64 form.
 */
package org.belrotix.license;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.belrotix.license.util.StringUtils;
import org.belrotix.license.util.proxy.GenericCollectionProxy;
import org.belrotix.license.util.proxy.GenericProxyFactory;

/**
 * 授权文件容器
 */
public class LicenseContainer {

    /**
     * Used to record parse and write failures before they are rethrown or swallowed.
     */
    private static final Log log = LogFactory.getLog(LicenseContainer.class.getName());

    private Client client;
    /**
     * Stored as passed to the constructor, not copied; clear() empties it and then sets it to
     * null, so getLicenses and getLicense must not be called after clear().
     */
    private Collection licenses;

    /**
     * Shared by parsing and formatting; the pattern keeps only year, month and day, so any time of
     * day is lost and reads back as midnight in the default time zone.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Any of the three fields may be null when the matching XML attribute is missing.
     */
    public static class Client {
        private String name;
        private String company;

        private String url;

        public String getName() {
            return name;
        }

        public String getCompany() {
            return company;
        }

        public String getURL() {
            return url;
        }

        public Client(String name, String companyName, String url) {
            this.name = name;
            this.company = companyName;
            this.url = url;
        }
    }

    /**
     * Keeps a reference to the caller's collection, so later changes to it, or a call to clear(),
     * affect both sides.
     */
    public LicenseContainer(Client client, Collection licences) {
        this.client = client;
        this.licenses = licences;
    }

    /**
     * The factory only casts each element to License and returns it unwrapped, and the
     * unmodifiable wrapper stops add and remove through the returned view.
     */
    public Collection getLicenses() {
        Collection proxy = new GenericCollectionProxy(licenses, new GenericProxyFactory() {
            public Object createProxy(Object object) {
                return (License)object;
            }
        });

        return Collections.unmodifiableCollection(proxy);
    }

    /**
     * Linear search returning the first license whose product equals the argument exactly, or null
     * if none matches; the argument must be non-null because equals is called on it.
     */
    public License getLicense(String product) {
        for (Iterator i = licenses.iterator(); i.hasNext();) {
            License license = (License) i.next();
            if (product.equals(license.getProduct())) {
                return license;
            }
        }

        return null;
    }

    public Client getClient() {
        return client;
    }

    /**
     * Clears the shared collection before dropping the reference, which also empties the caller's
     * original collection.
     */
    public void clear() {
        this.client = null;
        this.licenses.clear();
        this.licenses = null;
    }

    /**
     * The root element's name is not checked. Any failure, whether malformed XML, a bad number or
     * a bad date, is logged and rethrown as InvalidLicenseFileException wrapping the cause.
     */
    public static LicenseContainer fromXML(String xml) {
        try {
            StringReader in = new StringReader(xml);
            SAXReader reader = new SAXReader();
            // Do not resolve external entities or DTDs
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = reader.read(in);
            Element el = doc.getRootElement();

            // A document without a client element yields a container whose client is null.
            Client client = getClient(el.element("client"));

            Collection licenses = new ArrayList();
            // Only direct children named license are read, in document order; none gives an empty
            // container.
            for (Iterator i = el.elements("license").iterator(); i.hasNext();) {
                Element e = (Element) i.next();
                License license = getLicense(e);
                licenses.add(license);
            }

            return new LicenseContainer(client, licenses);

        }
        catch (Exception ex) {
            log.error(ex.getMessage(), ex);
            // Turns checked exceptions such as ParseException into the license-file error type.
            throw new InvalidLicenseFileException(ex);
        }
    }

    /**
     * The container must have a non-null client, since its getters are called before any check,
     * and every license needs a creation date because it is formatted without a null test.
     */
    public static String toXML(LicenseContainer container) {
        Document doc = DocumentFactory.getInstance().createDocument();
        Element root = doc.addElement("uap");

        Element client = root.addElement("client");
        Client clientObject = container.getClient();

        if (clientObject.getName() != null) {
            client.addAttribute("name", clientObject.getName());
        }

        if (clientObject.getCompany() != null) {
            client.addAttribute("company", clientObject.getCompany());
        }

        if (clientObject.getURL() != null) {
            client.addAttribute("url", clientObject.getURL());
        }

        // Goes through the read-only view from getLicenses rather than the field.
        for (Iterator i = container.getLicenses().iterator(); i.hasNext();) {
            License l = (License) i.next();
            Element element = root.addElement("license");
            element.addAttribute("id", String.valueOf(l.getLicenseID()));
            element.addAttribute("product", l.getProduct());
            element.addAttribute("edition", l.getEdition());
            element.addAttribute("licenseType", l.getLicenseType().toString());
            element.addAttribute("version", l.getVersion());
            // A missing expiry is written as an empty attribute, which getLicense reads back as no
            // expiry because it skips empty strings.
            if (l.getExpiresDate() != null) {
                element.addAttribute("expiresDate", formatter.format(l.getExpiresDate()));
            }
            else {
                element.addAttribute("expiresDate", "");
            }

            // Unlike the expiry, a null maintenance date omits the attribute entirely; getLicense
            // treats both cases the same.
            if (l.getMaintenanceExpiresDate() != null) {
                element.addAttribute("maintenanceExpiresDate", formatter.format(l.getMaintenanceExpiresDate()));
            }

            element.addAttribute("creationDate", formatter.format(l.getCreationDate()));

            // Each binding element is written only when its value is non-null; getLicense trims
            // the text when reading it back.
            if (l.getDomain() != null) {
                Element domain = element.addElement("domain");
                domain.setText(l.getDomain());
            }

            if (l.getHost() != null) {
                Element host = element.addElement("host");
                host.setText(l.getHost());
            }

            if (l.getNetMac() != null) {
                Element netMac = element.addElement("netMac");
                netMac.setText(l.getNetMac());
            }

            // Written as a decimal integer, matching the Integer.parseInt used in getLicense.
            element.addAttribute("checkType", String.valueOf(l.getCheckType()));
            element.addElement("signature").setText(l.getLicenseSignature());
            // The list is omitted when properties are null or empty. Keys and values are cast to
            // String, so any non-String entry fails with ClassCastException.
            if (l.getProperties() != null && !l.getProperties().isEmpty()) {
                Element propertyList = element.addElement("propertyList");
                for (Iterator j = l.getProperties().entrySet().iterator(); j.hasNext();) {
                    Map.Entry entry = (Map.Entry) j.next();
                    Element property = propertyList.addElement("property");
                    property.addAttribute("name", (String) entry.getKey());
                    property.setText((String) entry.getValue());
                }
            }
        }

        // If writing fails the error is only logged, and whatever the StringWriter holds so far is
        // returned.
        StringWriter out = new StringWriter();
        XMLWriter writer = new XMLWriter(out);
        try {
            writer.write(doc);
        }
        catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        return out.toString();
    }

    /**
     * Returns null for a missing element, which toXML cannot later serialize.
     */
    private static Client getClient(Element clientElement) {
        if (clientElement != null) {
            String name = clientElement.attributeValue("name");
            String companyName = clientElement.attributeValue("company");
            String url = clientElement.attributeValue("url");
            return new Client(name, companyName, url);
        }

        return null;
    }

    /**
     * The id attribute is required and parsed with Integer.parseInt, so a missing id or one beyond
     * the int range throws even though the ID field is a long.
     */
    static License getLicense(Element licenseElement) throws ParseException {
        LicenseImpl license = new LicenseImpl();
        int licenseID = Integer.parseInt(licenseElement.attributeValue("id"));
        license.setLicenseID(licenseID);

        String product = licenseElement.attributeValue("product");
        license.setProduct(product);

        String version = licenseElement.attributeValue("version");
        license.setVersion(version);

        String edition = licenseElement.attributeValue("edition");
        license.setEdition(edition);

        // A missing or unrecognised type string becomes EVALUATION through fromString.
        License.Type type = License.Type.fromString(licenseElement.attributeValue("licenseType"));
        license.setLicenseType(type);

        // Absent or empty expiry leaves the date null, meaning the license never expires; a value
        // not in yyyy/MM/dd form throws ParseException, which fromXML wraps.
        if (licenseElement.attributeValue("expiresDate") != null) {
            String eDate = licenseElement.attributeValue("expiresDate");
            if (eDate != null && !eDate.equals("")) {
                Date expiresDate = formatter.parse(eDate);
                license.setExpiresDate(expiresDate);
            }

        }

        if (licenseElement.attributeValue("maintenanceExpiresDate") != null) {
            String meDate = licenseElement.attributeValue("maintenanceExpiresDate");
            if (meDate != null && !meDate.equals("")) {
                Date maintenanceExpiresDate = formatter.parse(meDate);
                license.setMaintenanceExpiresDate(maintenanceExpiresDate);
            }
        }

        // A missing creationDate falls back to a fixed millisecond timestamp instead of leaving
        // the field null, because getCreationDate and the fingerprint both read it without a null
        // check.
        if (licenseElement.attributeValue("creationDate") != null) {
            String cDate = licenseElement.attributeValue("creationDate");
            Date creationDate = formatter.parse(cDate);
            license.setCreationDate(creationDate);
        }
        else {
            license.setCreationDate(new Date(1001955600523l));
        }

        Element domainElement = licenseElement.element("domain");
        if (domainElement != null) {
            license.setDomain(domainElement.getTextTrim());
        }

        Element hostElement = licenseElement.element("host");
        if( hostElement != null ) {
            license.setHost(hostElement.getTextTrim());
        }

        Element netMacElement = licenseElement.element("netMac");
        if( netMacElement != null ) {
            license.setNetMac(netMacElement.getTextTrim());
        }

        // When absent, the LicenseImpl default of 0 (CHECK_NO) stays in place.
        String checkType = licenseElement.attributeValue("checkType");
        if (checkType != null) {
            license.setCheckType(Integer.parseInt(checkType));
        }

        // The map is always set, even with no propertyList, so getProperty never runs on a null
        // map. Duplicate names keep the last value, and values are not trimmed.
        Map properties = new HashMap();
        Element propertyList = licenseElement.element("propertyList");
        if (propertyList != null) {
            for (Iterator i = propertyList.elements("property").iterator(); i.hasNext();) {
                Element e = (Element) i.next();
                String name = e.attributeValue("name");
                String value = e.getText();
                properties.put(name, value);
            }
        }
        license.setProperties(properties);

        license.setLicenseSignature(licenseElement.elementText("signature"));
        return license;
    }

    /**
     * Command-line entry point: needs the system property cjsdn.private.key and a file path
     * argument, otherwise it prints an error and exits with status 1.
     */
    public static void main(String[] args) throws Exception {
        String fileName = args.length > 0 ? args[0] : null;
        // Only the property's presence is checked here, before any file is opened.
        if (System.getProperty("cjsdn.private.key") == null) {
            System.err.println("The java property cjsdn.private.key was not specified");
            System.exit(1);
        }

        if (fileName == null) {
            System.err.println("No path was specified");
            System.exit(1);
        }

        File file = new File(fileName);
        if (!file.exists()) {
            System.err.println("The file does not exist");
            System.exit(1);
        }

        // FileReader uses the platform default charset; the file is read whole in 1024-char chunks
        // until read returns -1.
        BufferedReader in = new BufferedReader(new FileReader(file));
        StringWriter out = new StringWriter();
        char[] buf = new char[1024];
        int len;
        while ((len = in.read(buf)) >= 0) {
            out.write(buf, 0, len);
        }
        in.close();

        LicenseContainer container = LicenseContainer.fromXML(out.toString());

        // Reads the field directly and casts to LicenseImpl because setCreationDate is not on
        // License; the cast holds because getLicense always builds LicenseImpl objects.
        for (Iterator i = container.licenses.iterator(); i.hasNext();) {
            LicenseImpl license = (LicenseImpl) i.next();
            // The creation date is replaced before signing because getFingerprint includes the
            // formatted creation date, so changing it afterwards would change the fingerprint.
            license.setCreationDate(new Date());
            LicenseSigner.sign(license);

            System.out.println("Validating...");
            System.out.println(LicenseManager.validate(license));

            System.out.println("Expire date: " + license.getExpiresDate());
            System.out.println(license.getLicenseSignature());
        }

        String xml = LicenseContainer.toXML(container);
        System.out.println(xml);

        String encoded = StringUtils.encodeBase64(xml);
        // Prints the Base64 text in lines of at most 80 characters: for a 200-character string the
        // end index is 80, then 160, then 200, giving lines of 80, 80 and 40.
        for (int index = 0; index < encoded.length(); index += 80) {
            System.out.println(encoded.substring(index, (encoded.length() - index) > 80 ? index + 80 : encoded.length()));
        }
    }
}
