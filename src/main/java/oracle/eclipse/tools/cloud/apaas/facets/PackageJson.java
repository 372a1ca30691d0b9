/*
 * Jackson bean for package.json that keeps fields it does not model: scripts and devDependencies
 * bind to typed maps, and every other property goes through setOtherField into otherFields, whose
 * entries getOtherFields writes back as top-level properties, in reading order.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;

/**
 * A package.json: its scripts and dev dependencies, with every other field kept as read.
 */
public class PackageJson {

    /**
     * Stays null when the file has no scripts; with no inclusion setting here, a null is then
     * written back as "scripts": null.
     */
    private Map<String, String> scripts;
    private Map<String, String> devDependencies;
    /**
     * Final and only filled by setOtherField, so a second property with the same name replaces the
     * first.
     */
    private final Map<String, Object> otherFields = new LinkedHashMap<String, Object>();

    public Map<String, String> getScripts() {
        return scripts;
    }

    public void setScripts(Map<String, String> scripts) {
        this.scripts = scripts;
    }

    public Map<String, String> getDevDependencies() {
        return devDependencies;
    }

    public void setDevDependencies(Map<String, String> devDependencies) {
        this.devDependencies = devDependencies;
    }

    @JsonAnyGetter
    public Map<String, Object> getOtherFields() {
        return otherFields;
    }

    @JsonAnySetter
    public void setOtherField(String name, Object value) {
        otherFields.put(name, value);
    }
}
