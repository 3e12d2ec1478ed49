// Stand-in for Fabric Loader's Knot class loader: one isolated, child-first, Mixin-transforming class loader per seat (game process).
package lanhost;

import java.io.IOException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SeatLoader extends ClassLoader {
    static { registerAsParallelCapable(); }

    /** Packages loaded once by the application class loader and shared by every seat. */
    private static final String[] SHARED = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.",
        "org.spongepowered.", "org.objectweb.asm.", "com.google.common.", "com.google.gson.",
        "org.slf4j.", "org.apache.logging.", "lanhost."
    };
    private final Map<String, ProtectionDomain> domains = new ConcurrentHashMap<>();

    /** A seat named e.g. "seat-A", whose parent is the application class loader (the one that loaded lanhost). */
    public SeatLoader(String name) {
        super(name, HostMixinService.LOADER);
    }

    /** True if the class is shared with the application class loader rather than loaded anew in each seat. */
    public static boolean isShared(String className) {
        for (String prefix : SHARED) if (className.startsWith(prefix)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (isShared(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                String path = name.replace('.', '/') + ".class";
                URL url = getParent().getResource(path);
                if (url != null && url.getProtocol().equals("jrt")) return super.loadClass(name, resolve); // a JDK module
                byte[] bytes;
                try {
                    bytes = HostMixinService.read(url);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                byte[] transformed = MixinHost.transform(name, bytes); // null bytes: a class Mixin may generate
                if (transformed == null) return getParent().loadClass(name); // neither on the class path nor generated
                c = defineClass(name, transformed, 0, transformed.length, domain(url, path));
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    /** The code source of a class: its jar or class folder (getResource/getResources are the parent's: resources are shared). */
    private ProtectionDomain domain(URL url, String path) {
        if (url == null) return null;
        String s = url.toString();
        String base = s.startsWith("jar:") && s.contains("!/") ? s.substring(4, s.indexOf("!/"))
                : s.endsWith(path) ? s.substring(0, s.length() - path.length()) : s;
        return domains.computeIfAbsent(base, b -> {
            try {
                return new ProtectionDomain(new CodeSource(new URL(b), (Certificate[]) null), null, this, null);
            } catch (IOException e) {
                return null;
            }
        });
    }
}
