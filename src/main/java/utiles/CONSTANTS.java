package utiles;

/**
 * Base URLs of the app's servers, each ending in "/". They point at the stand-in (stubs/server.py)
 * on this machine: "factory" is the server reached on the factory Wi-Fi, "public" the one reached
 * from outside.
 */
public class CONSTANTS {
    public static String domain = "http://127.0.0.1:8780/factory/";
    public static String domainPublic = "http://127.0.0.1:8780/public/";
    public static String domainLocalSAP = "http://127.0.0.1:8780/factory/";
    public static String domainPublicSAP = "http://127.0.0.1:8780/public/";
    public static String domainProductionAPI = "http://127.0.0.1:8780/factory/";
}
