// Starts the stand-ins for the comic websites and the Firebase database (SiteServer,
// FirebaseServer) and points the app at them through the System properties it reads.
package standin;

public class Servers {
    public static synchronized void start() throws Exception {
        if (System.getProperty("mcomic.site.en") != null) return;
        String site = SiteServer.start();
        System.setProperty("mcomic.site.vi", site + "/vi");
        System.setProperty("mcomic.firebase", FirebaseServer.start());
        System.setProperty("mcomic.site.en", site + "/en");
    }
}
