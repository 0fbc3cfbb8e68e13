package uk.gov.pelvalin.hfa;

import java.util.HashMap;
import java.util.Map;

/**
 * The icons of a report category, picked by the category's image prefix: the map icon is a bitmap
 * because it becomes a map marker; the menu icon shows in lists and popups.
 */
public class OutsideReportIcons {
    private static final Map<String, OutsideReportIcons> ICONS = new HashMap<String, OutsideReportIcons>();
    // A prefix without icons gets 0 for both, which My Area treats as a report without an icon.
    private static final OutsideReportIcons NONE = new OutsideReportIcons(0, 0);

    static {
        ICONS.put("graffiti", new OutsideReportIcons(R.drawable.graffiti_map, R.drawable.graffiti_menu));
        ICONS.put("flytipping", new OutsideReportIcons(R.drawable.flytipping_map, R.drawable.flytipping_menu));
        ICONS.put("streetlight", new OutsideReportIcons(R.drawable.streetlight_map, R.drawable.streetlight_menu));
    }

    private final int mapIcon;
    private final int menuIcon;

    private OutsideReportIcons(int mapIcon, int menuIcon) {
        this.mapIcon = mapIcon;
        this.menuIcon = menuIcon;
    }

    public static OutsideReportIcons getInstance(String imagePrefix) {
        OutsideReportIcons icons = ICONS.get(imagePrefix);
        return icons != null ? icons : NONE;
    }

    public int getMapIcon() {
        return mapIcon;
    }

    public int getMenuIcon() {
        return menuIcon;
    }
}
