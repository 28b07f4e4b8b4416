// Stand-in for the FTP server (Apache FtpServer on 127.0.0.1:21) and the image server (/imagetaxi/<nit>.jpg) that serves its /ImageTaxi folder.
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Set;

import javax.imageio.ImageIO;

final class FtpImages implements HttpHandler {
    static final String USER = "FTP_USER", PASSWORD = "FTP_PASSWORD";
    final Path root = Paths.get("target/ftp-root").toAbsolutePath();
    private FtpServer ftp;

    void start() throws Exception {
        Files.createDirectories(root.resolve("ImageTaxi"));
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        lf.setPort(21);
        DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
        dc.setPassiveAddress("127.0.0.1");
        lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
        sf.addListener("default", lf.createListener());
        UserManager um = new PropertiesUserManagerFactory().createUserManager();
        BaseUser u = new BaseUser();
        u.setName(USER);
        u.setPassword(PASSWORD);
        u.setHomeDirectory(root.toString());
        u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        um.save(u);
        sf.setUserManager(um);
        ftp = sf.createServer();
        ftp.start();
    }

    void stop() { if (ftp != null) ftp.stop(); ftp = null; }

    /** A plain yellow photo for each seed driver that has none yet. */
    void seed(Set<String> nits) throws IOException {
        Files.createDirectories(root.resolve("ImageTaxi"));
        for (String nit : nits) {
            Path f = root.resolve("ImageTaxi").resolve(nit + ".jpg");
            if (Files.exists(f)) continue;
            BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(255, 204, 0));
            g.fillRect(0, 0, 120, 120);
            g.setColor(Color.DARK_GRAY);
            g.fillOval(35, 15, 50, 50);
            g.fillRect(25, 70, 70, 50);
            g.dispose();
            ImageIO.write(img, "jpg", f.toFile());
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/imagetaxi/".length());
        Path f = root.resolve("ImageTaxi").resolve(name).normalize();
        if (name.isEmpty() || !f.startsWith(root.resolve("ImageTaxi")) || !Files.isRegularFile(f)) {
            StandIns.send(ex, 404, "text/plain", "");
            return;
        }
        byte[] b = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }
}
