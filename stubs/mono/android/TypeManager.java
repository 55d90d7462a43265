// Stand-in for the host runtime's mono.android.TypeManager, which is not available here.
// The host creates the managed peer of a Java object; no managed side runs here, so
// activating creates none.
package mono.android;

public class TypeManager {
    public static void Activate(String typeName, String signature, Object instance, Object[] parameters) {
    }
}
