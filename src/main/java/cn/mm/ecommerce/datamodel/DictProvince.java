package cn.mm.ecommerce.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * The province/city/district dictionary and its version.
 */
public class DictProvince implements Serializable {

    private static final long serialVersionUID = 1L;
    private String version;
    private List<DictProvinceInfo> dictProvinces;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<DictProvinceInfo> getDictProvinces() {
        return dictProvinces;
    }

    public void setDictProvinces(List<DictProvinceInfo> dictProvinces) {
        this.dictProvinces = dictProvinces;
    }
}
