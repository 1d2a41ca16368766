package eldetia.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The start-up settings of assets/config.ini, as key=value lines.
 */
public class config {
    private static config m_instance;
    private final Properties m_properties = new Properties();
    /**
     * From IsCheckNetwork: "1" makes the start wait for a network.
     */
    public boolean m_bCheckNetwork = false;

    public static config GetInstance() {
        if (m_instance == null) {
            m_instance = new config();
        }
        return m_instance;
    }

    /**
     * Replaces the settings with those read from the stream, and closes it.
     */
    public void init(InputStream inStream) {
        m_properties.clear();
        try (InputStreamReader reader = new InputStreamReader(inStream, StandardCharsets.UTF_8)) {
            m_properties.load(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
        m_bCheckNetwork = "1".equals(getProperty("IsCheckNetwork", "0"));
    }

    public String getProperty(String key, String defaultValue) {
        return m_properties.getProperty(key, defaultValue);
    }
}
