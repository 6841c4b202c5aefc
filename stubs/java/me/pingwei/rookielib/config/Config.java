// Stand-in for me.pingwei.rookielib.config.Config, written from the app's callers.
// The project folder is <external storage>/<project name>; the getters name its subfolders.
package me.pingwei.rookielib.config;

public class Config {
    private static String projectName = "";

    /** 由 Application 调用；前后的 "/" 会被去掉 */
    public static void init(String name) {
        projectName = name.replaceAll("^/+|/+$", "");
    }

    public static String getProjectName() {
        return projectName;
    }

    public static String getmFile() {
        return "file";
    }

    public static String getmImage() {
        return "image";
    }

    public static String getmPreview() {
        return "preview";
    }

    public static String getmPolyvdownload() {
        return "polyvdownload";
    }
}
