import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import javax.imageio.ImageIO;

/**
 * Dev-time helper (not run by the build), run with the JDK's single-file launcher from the repo root:
 * java tools/IconWords.java
 *
 * Redraws the placeholder images of icons on controls that have no text of their own: the same solid circle, in
 * the colour and size the image has now, with a short word from its name cut out of it, so the word shows in the
 * colour behind the control (also when the app tints the icon) and play and pause stay apart by word and colour.
 */
public class IconWords {
    static final Map<String, String> WORDS = new LinkedHashMap<>();
    static {
        WORDS.put("ic_settings", "Settings");
        WORDS.put("ic_back", "Back");
        WORDS.put("ic_arrow_back", "Back");
        WORDS.put("ic_close", "Close");
        WORDS.put("ic_play", "Play");
        WORDS.put("ic_pause", "Pause");
        WORDS.put("ic_skip_prev", "Prev");
        WORDS.put("ic_skip_next", "Next");
        WORDS.put("ic_rewind", "-10s");
        WORDS.put("ic_forward", "+10s");
        WORDS.put("ic_backward_10", "-10s");
        WORDS.put("ic_forward_10", "+10s");
        WORDS.put("ic_content_copy", "Copy");
        WORDS.put("visualizer_play", "Play");
        WORDS.put("visualizer_pause", "Pause");
    }

    public static void main(String[] args) throws Exception {
        File dir = new File("src/main/res/drawable-nodpi");
        Font base = Font.createFont(Font.TRUETYPE_FONT, new File("src/main/res/font/outfit_bold.ttf"));
        for (Map.Entry<String, String> e : WORDS.entrySet()) {
            File file = new File(dir, e.getKey() + ".png");
            BufferedImage old = ImageIO.read(file);
            int w = old.getWidth(), h = old.getHeight();
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(new Color(fill(old), true));
            g.fillOval(1, 1, w - 2, h - 2);
            // The largest size at which the word fits the circle's middle band.
            float size = h * 0.5f;
            FontMetrics fm;
            do {
                g.setFont(base.deriveFont(size));
                fm = g.getFontMetrics();
                size -= 0.5f;
            } while (fm.stringWidth(e.getValue()) > w * 0.86f && size > 4);
            Shape word = g.getFont().createGlyphVector(g.getFontRenderContext(), e.getValue()).getOutline(
                (w - fm.stringWidth(e.getValue())) / 2f, (h + fm.getAscent() - fm.getDescent()) / 2f);
            // A gap around the letters, so the word reads also where the app tints the whole image one colour.
            g.setComposite(AlphaComposite.DstOut);
            g.setStroke(new BasicStroke(w / 24f));
            g.draw(word);
            g.setComposite(AlphaComposite.SrcOver);
            g.setColor(luminance(fill(old)) > 0.55 ? Color.BLACK : Color.WHITE);
            g.fill(word);
            g.dispose();
            ImageIO.write(img, "png", file);
        }
    }

    static double luminance(int rgb) {
        return (0.299 * (rgb >> 16 & 255) + 0.587 * (rgb >> 8 & 255) + 0.114 * (rgb & 255)) / 255;
    }

    /** The image's most frequent opaque colour (its shape's fill; a word cut out before leaves it). */
    static int fill(BufferedImage img) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (img.getRGB(x, y) >>> 24 == 255) counts.merge(img.getRGB(x, y), 1, Integer::sum);
        return Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
    }
}
