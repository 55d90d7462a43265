// Stand-in for the host runtime's mono.android.Runtime, which is not available here.
// The host binds a peer class's native methods to its managed type; no managed side runs
// here, so registering binds nothing.
package mono.android;

public class Runtime {
    public static void register(String managedType, Class<?> javaType, String methods) {
    }
}
