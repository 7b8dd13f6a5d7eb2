package cn.zalmevex.zip.allround;

/**
 * Answer for one runtime permission (or for several folded together). shouldShowRationale is
 * true when the user refused but may still be asked again; false after a refusal means "don't
 * ask again" was chosen. shouldShowRequestPermissionRationale holds the same value. denied is a
 * refusal that may be asked again, permanentlyDenied one that may not.
 */
public class PermissionResult {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;
    public final boolean shouldShowRequestPermissionRationale;
    public final boolean denied;
    public final boolean permanentlyDenied;

    public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
        this.shouldShowRequestPermissionRationale = shouldShowRationale;
        this.denied = !granted && shouldShowRationale;
        this.permanentlyDenied = !granted && !shouldShowRationale;
    }

    @Override
    public String toString() {
        return "PermissionResult{name='" + name + "', granted=" + granted
                + ", shouldShowRationale=" + shouldShowRationale + "}";
    }
}
