package cn.mm.external.widget.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of a province, one of its cities and one of that city's counties (the county wheel can
 * be hidden); "确定" calls onAddressPicked with the three (county null when hidden or empty).
 */
public class AddressPicker extends WheelPickerDialog {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    /** An area of the address tree, equal to another of its kind with the same id. */
    public abstract static class Area {
        private String areaId = "";
        private String areaName = "";

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        @Override
        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass()
                    && (areaId == null ? ((Area) o).areaId == null : areaId.equals(((Area) o).areaId));
        }

        @Override
        public int hashCode() {
            return areaId == null ? 0 : areaId.hashCode();
        }

        @Override
        public String toString() {
            return areaName;
        }
    }

    public static class Province extends Area {
        private List<City> cities = new ArrayList<>();

        public List<City> getCities() {
            return cities;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
        }
    }

    public static class City extends Area {
        private List<County> counties = new ArrayList<>();

        public List<County> getCounties() {
            return counties;
        }

        public void setCounties(List<County> counties) {
            this.counties = counties;
        }
    }

    public static class County extends Area {
    }

    private final List<Province> provinces;
    private boolean hideCounty;
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";
    private OnAddressPickListener listener;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Opens on these names where they are found, else on the first rows. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static String[] names(List<? extends Area> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getAreaName();
        }
        return names;
    }

    private List<City> cities() {
        return provinces.isEmpty() ? new ArrayList<City>() : provinces.get(provinceWheel.getValue()).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        return cities.isEmpty() ? new ArrayList<County>() : cities.get(cityWheel.getValue()).getCounties();
    }

    @Override
    protected void addWheels(LinearLayout container) {
        provinceWheel = newWheel(container);
        cityWheel = newWheel(container);
        countyWheel = newWheel(container);
        if (hideCounty) {
            countyWheel.setVisibility(android.view.View.GONE);
        }
        setRows(provinceWheel, names(provinces), indexOf(provinces, selectedProvince));
        setRows(cityWheel, names(cities()), indexOf(cities(), selectedCity));
        setRows(countyWheel, names(counties()), indexOf(counties(), selectedCounty));
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setRows(cityWheel, names(cities()), 0);
                setRows(countyWheel, names(counties()), 0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setRows(countyWheel, names(counties()), 0);
            }
        });
    }

    @Override
    protected void onSubmit() {
        if (listener == null || provinces.isEmpty()) {
            return;
        }
        Province province = provinces.get(provinceWheel.getValue());
        List<City> cities = province.getCities();
        City city = cities.isEmpty() ? null : cities.get(cityWheel.getValue());
        County county = null;
        if (!hideCounty && city != null && !city.getCounties().isEmpty()) {
            county = city.getCounties().get(countyWheel.getValue());
        }
        listener.onAddressPicked(province, city, county);
    }
}
