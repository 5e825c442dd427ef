/*
 * Pairs an id with a display value for Android spinners and provides static helpers for them. The
 * helpers build items from delimited strings, wrap the items in an ArrayAdapter, and translate
 * between ids, values and spinner positions. Lists from getItemList are handed to
 * createSpinnerAdapter. After that, setSpinnerItemValue selects an item by id, and
 * getSpinnerItemId and getSpinnerItemValue read the selection back, which needs the adapter to
 * hold SpinnerItem objects.
 */
package com.hikvision.security.support.bean;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.hikvision.util.TextUtils2;
import com.hikvision.security.ensupport.R;

import java.util.ArrayList;

public class SpinnerItem {
    private String id = "";
    private String value = "";

    public SpinnerItem() {
    }

    public SpinnerItem(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    /**
     * ArrayAdapter shows each element's toString in its text view, so returning value makes the
     * spinner display the label while the id stays hidden.
     */
    @Override
    public String toString() {
        return value;
    }

    public static class SpinnerUitls {
        public static ArrayAdapter<SpinnerItem> createSpinnerAdapter(Context context, ArrayList<SpinnerItem> array) {
            ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(context,
                    R.layout.simple_spinner_item, array);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            return adapter;
        }

        /**
         * String.split treats split as a regular expression, so a pipe must be passed in escaped
         * form. Only entries that break into exactly two parts are kept: "01|North" gives id 01
         * and value North, while "a|b|c" (three parts) and "a|" (split drops the trailing empty
         * part, leaving one) are skipped.
         */
        public static ArrayList<SpinnerItem> getItemList(String split, String[] regionArray) {
            ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
            if (regionArray != null) {
                for (int i = 0; i < regionArray.length; i++) {
                    String[] spinnerItemStr = regionArray[i].split(split);
                    if (spinnerItemStr != null && spinnerItemStr.length == 2) {
                        items.add(new SpinnerItem(spinnerItemStr[0], spinnerItemStr[1]));
                    }
                }
            }
            return items;
        }

        /**
         * Same as the two-argument form, with the escaped pipe as the fixed separator.
         */
        public static ArrayList<SpinnerItem> getItemList(String[] regionArray) {
            ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
            if (regionArray != null) {
                for (int i = 0; i < regionArray.length; i++) {
                    String[] spinnerItemStr = regionArray[i].split("\\|");
                    if (spinnerItemStr != null && spinnerItemStr.length == 2) {
                        items.add(new SpinnerItem(spinnerItemStr[0], spinnerItemStr[1]));
                    }
                }
            }
            return items;
        }

        /**
         * Returns the value of the first item whose id matches, or an empty string when id or list
         * is empty or nothing matches.
         */
        public static String getItemValueById(String id, ArrayList<SpinnerItem> regions) {
            String value = "";
            if (TextUtils2.isEmpty(id) || TextUtils2.isEmpty(regions)) {
                return value;
            }
            for (int i = 0; i < regions.size(); i++) {
                if (id.equals(regions.get(i).getId())) {
                    value = regions.get(i).getValue();
                    return value;
                }
            }
            return value;
        }

        public static String getSpinnerItemId(Spinner spinner) {
            SpinnerItem regionItem = (SpinnerItem) spinner.getSelectedItem();
            // Requires a selected item of type SpinnerItem; the one fixed id checked here is
            // reported as null instead of being returned.
            if (regionItem.getId().equals("xx")) {
                return null;
            }
            return regionItem.getId();
        }

        public static String getSpinnerItemValue(Spinner spinner) {
            return ((SpinnerItem) spinner.getSelectedItem()).getValue();
        }

        public static void setSpinnerItemValue(Spinner spinner, String regionId, ArrayList<SpinnerItem> regions) {
            if (TextUtils2.isEmpty(regionId) || TextUtils2.isEmpty(regions)) {
                return;
            }
            // The loop does not stop at a match, so with duplicate ids the last matching position
            // stays selected; an unknown id leaves the selection unchanged.
            for (int i = 0; i < regions.size(); i++) {
                if (regionId.equals(regions.get(i).getId())) {
                    spinner.setSelection(i);
                }
            }
        }
    }
}
