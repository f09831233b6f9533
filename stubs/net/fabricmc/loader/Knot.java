// Stand-in for Fabric Loader.
package net.fabricmc.loader;

import com.google.gson.*;
import java.io.*;
import java.net.URL;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public class Knot extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    private static final ClassLoader PARENT = Knot.class.getClassLoader();
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
    private static IMixinTransformer transformer;

    /** Runs the class path's folders, not its jars, through Mixin. */
    public static final ClassLoader LOADER = new ClassLoader(PARENT) {
        @Override
        protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            URL url = findLoadedClass(name) != null || name.startsWith("net.fabricmc.") ? null : PARENT.getResource(name.replace('.', '/') + ".class");
            if (url == null || !url.getProtocol().equals("file"))
                return super.loadClass(name, resolve);
            try {
                byte[] bytes = transformer.transformClassBytes(name, name, url.openStream().readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    };

    public static void main(String[] args) throws Exception {
        System.setProperty("mixin.service", Knot.class.getName());
        MixinBootstrap.init();
        transformer = ((Knot) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(PARENT.getResources("fabric.mod.json")))
            mods.add(new JsonParser().parse(new InputStreamReader(url.openStream())).getAsJsonObject());
        // Mixin configs must be plain strings here, whereas Fabric Loader also accepts object
        // entries naming a config and an environment.
        for (JsonObject mod : mods)
            for (JsonElement config : mod.getAsJsonArray("mixins"))
                Mixins.addConfiguration(config.getAsString());
        // Runs both main and client entrypoints in one process, whereas Fabric Loader runs client
        // entrypoints only in a client environment; entries must be class-name strings, not object
        // forms, and a mod lacking an entrypoints object or either array fails with a
        // NullPointerException.
        for (String[] kind : new String[][] {{"main", "onInitialize"}, {"client", "onInitializeClient"}})
            for (JsonObject mod : mods)
                for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind[0])) {
                    Class<?> type = Class.forName(entrypoint.getAsString(), true, LOADER);
                    type.getMethod(kind[1]).invoke(type.getConstructor().newInstance());
                    System.out.println("Started " + kind[0] + " entrypoint " + entrypoint.getAsString());
                }
    }

    public String getName() { return "Knot"; }
    public boolean isValid() { return true; }
    public MixinEnvironment.Phase getInitialPhase() { return MixinEnvironment.Phase.DEFAULT; }
    public IClassProvider getClassProvider() { return this; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public InputStream getResourceAsStream(String name) { return PARENT.getResourceAsStream(name); }
    public URL[] getClassPath() { return new URL[0]; }
    public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
    public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, PARENT); }
    public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true); }
    public ClassNode getClassNode(String name, boolean transform) throws IOException { return getClassNode(name, transform, 0); }
    public ClassNode getClassNode(String name, boolean transform, int flags) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(PARENT.getResourceAsStream(name.replace('.', '/') + ".class")).accept(node, flags);
        return node;
    }
    public IPropertyKey resolveKey(String name) { return new Key(name); }
    public <T> T getProperty(IPropertyKey key) { return (T) PROPERTIES.get(key); }
    public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
    public <T> T getProperty(IPropertyKey key, T fallback) { return (T) PROPERTIES.getOrDefault(key, fallback); }
    public String getPropertyString(IPropertyKey key, String fallback) { return getProperty(key, fallback); }

    private record Key(String name) implements IPropertyKey {}
}
