// Stand-in for Google Play services' Person: the profile of the signed-in stand-in account,
// which shares its id and name only.
package com.google.android.gms.plus.model.people;

import java.util.List;

/**
 * A Google+ profile.
 */
public final class Person {
    /**
     * Gender values: 0 male, 1 female, 2 other.
     */
    public static final int GENDER_OTHER = 2;

    /**
     * A place the person lived in.
     */
    public static final class PlacesLived {
        private final String value;
        private final boolean primary;

        public PlacesLived(String value, boolean primary) {
            this.value = value;
            this.primary = primary;
        }

        public String getValue() {
            return value;
        }

        public boolean isPrimary() {
            return primary;
        }
    }

    /**
     * An organization the person belongs to.
     */
    public static final class Organizations {
        private final String title;
        private final boolean primary;

        public Organizations(String title, boolean primary) {
            this.title = title;
            this.primary = primary;
        }

        public String getTitle() {
            return title;
        }

        public boolean isPrimary() {
            return primary;
        }
    }

    /**
     * The parts of the person's name.
     */
    public static final class Name {
        private final String formatted;

        public Name(String formatted) {
            this.formatted = formatted;
        }

        public String getFormatted() {
            return formatted;
        }
    }

    private final String id;
    private final String displayName;
    private final Name name;
    private final int gender;
    private final String birthday;
    private final List<PlacesLived> placesLived;
    private final List<Organizations> organizations;

    public Person(String id, String displayName, Name name, int gender, String birthday,
            List<PlacesLived> placesLived, List<Organizations> organizations) {
        this.id = id;
        this.displayName = displayName;
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
        this.placesLived = placesLived;
        this.organizations = organizations;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return the name's parts, or null when not shared.
     */
    public Name getName() {
        return name;
    }

    /**
     * @return 0 male, 1 female, 2 other.
     */
    public int getGender() {
        return gender;
    }

    /**
     * @return the birthday as YYYY-MM-DD, or null when not shared.
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * @return the places lived in, or null when not shared.
     */
    public List<PlacesLived> getPlacesLived() {
        return placesLived;
    }

    /**
     * @return the organizations, or null when not shared.
     */
    public List<Organizations> getOrganizations() {
        return organizations;
    }
}
