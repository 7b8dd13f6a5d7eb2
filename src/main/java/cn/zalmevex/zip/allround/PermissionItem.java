package cn.zalmevex.zip.allround;

/**
 * One row of the permission settings: the Android permission, its name and purpose for the user,
 * and whether it is granted.
 */
public class PermissionItem {
    private String permission;
    private String name;
    private String description;
    private boolean granted;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
