// Stand-in for the host runtime's mono.android.Runtime, which is not available here.
// The host binds a peer class's native methods to its managed type; here registering loads the
// native stand-in (stubs/native, its path in the mono.stub.library property) that gives those
// methods a body.
package mono.android;

public class Runtime {
    private static boolean sLoaded;

    public static synchronized void register(String managedType, Class<?> javaType, String methods) {
        String library = System.getProperty("mono.stub.library");
        if (!sLoaded && library != null) {
            System.load(library);
            sLoaded = true;
        }
    }
}
