/*
 * Draws a tutorial popup bubble above a building or person. The popup shows a fixed localized
 * title, then either the given detail text or one of two localized subtitles chosen by keyword
 * strings. The constructor creates the text objects and calls setText before the background has a
 * texture. onAdded loads that texture, positions the popup, adds the children and lays them out
 * again against the real background size. The hasSubtitle flag is shared by setText and
 * sortChildren and chooses between two vertical layouts.
 */
package jp.talveren.rpgplus.displays;

import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.gl10.textures.DrawableTexture;
import com.funzio.pure2D.shapes.Sprite;
import com.funzio.pure2D.text.TextObject;
import com.funzio.pure2D.text.TextOptions;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;

public class BuildingPopup extends RPGPlusDisplayGroup {
    /**
     * Resource ids that callers pass as backgroundRes to choose the bubble art.
     */
    public static final int BACKGROUND_DEFAULT = R.drawable.popup_bkgd_building;
    public static final int BACKGROUND_GUILD_BOSS = R.drawable.popup_bkgd_boss;

    private final int backgroundRes;

    private boolean hasSubtitle;
    private final Sprite background;
    private final TextObject titleText;
    private final TextObject subtitleText;
    private final TextObject detailText;

    public BuildingPopup(String text, int backgroundRes) {
        super();

        this.background = new Sprite();
        this.titleText = new TextObject();
        this.subtitleText = new TextObject();
        this.detailText = new TextObject();
        this.backgroundRes = backgroundRes;
        setText(text);
    }

    @Override
    public void onAdded(Container newParent) {
        super.onAdded(newParent);

        // Background texture
        DrawableTexture bgTexture = ((RPGPlusTextureManager) this.mScene.getTextureManager()).createDrawableTexture(this.backgroundRes, null);

        background.setTexture(bgTexture);
        float bubblexOffset = -background.getSize().x / 2;
        // Shifting by minus half the background width centres the bubble horizontally on its
        // parent. A PersonDisplay parent also gets a y offset of 100.
        setPosition(bubblexOffset, (newParent instanceof PersonDisplay ? 100 : 0));
        background.setAutoUpdateBounds(true);
        titleText.setAutoUpdateBounds(true);
        subtitleText.setAutoUpdateBounds(true);
        detailText.setAutoUpdateBounds(true);

        this.addChild(background);
        this.addChild(titleText);
        this.addChild(subtitleText);
        this.addChild(detailText);
        // This repeats the layout, because the sortChildren call made from the constructor ran
        // before the background had a texture or size.
        sortChildren();
    }

    public void setText(String newText) {
        // The literal "Step: 0/1" turns the flag off and blanks the detail line, and any other
        // text is shown as detail.
        this.hasSubtitle = !("Step: 0/1".equals(newText));
        // One options object serves every line: the title is set at size 20, and the size is then
        // changed to 18 for the lines after it.
        final TextOptions options = TextOptions.getDefault();

        // Title
        options.inTextPaint.setTypeface(RPGPlusApplication.font().getBitstreamBold());
        options.inTextPaint.setColor(RPGPlusApplication.getContext().getResources().getColor(R.color.white));
        options.inTextPaint.setAntiAlias(true);
        options.inTextPaint.setTextSize(20f);
        titleText.setText(RPGPlusApplication.getContext().getString(R.string.tutorial_path_title), options, true);

        // Text - the normal dialogue
        options.inTextPaint.setTextSize(18f);

        if (this.hasSubtitle) {
            detailText.setText(newText, options, true);
        } else {
            detailText.setText("", options, true);
        }

        // The two keyword strings are replaced by a localized subtitle. For example,
        // "rivalbuilding" first sets the flag true and the detail to "rivalbuilding"; this branch
        // then clears the detail and sets the flag false, which selects the compact layout.
        if ("rivalbuilding".equals(newText)) {
            this.hasSubtitle = false;
            subtitleText.setText(RPGPlusApplication.getContext().getString(R.string.tutorial_rival_buildings), options, true);
            detailText.setText("", options, true);
        } else if ("rivalcharacter".equals(newText)) {
            this.hasSubtitle = false;
            subtitleText.setText(RPGPlusApplication.getContext().getString(R.string.tutorial_rival_characters), options, true);
            detailText.setText("", options, true);
        } else {
            subtitleText.setText("", options, true);
        }

        sortChildren();
    }

    private void sortChildren() {
        // The background centre is truncated to an int, and each text is placed left of it by half
        // its own width, which centres the text horizontally.
        final int center_x = (int) this.background.getSize().x / 2;
        final int center_y = (int) this.background.getSize().y / 2;

        // For example, with a 200x100 background the centre is (100, 50). With the flag false, the
        // title, subtitle and detail sit at y 74, 53 and 30. With the flag true they sit at y 82,
        // 60 and 38.
        if (!this.hasSubtitle) {
            titleText.setPosition(center_x - titleText.getSize().x / 2, center_y + 24);
            subtitleText.setPosition(center_x - subtitleText.getSize().x / 2, center_y + 3);
            detailText.setPosition(center_x - detailText.getSize().x / 2, center_y - 20);
        } else {
            titleText.setPosition(center_x - titleText.getSize().x / 2, center_y + 32);
            subtitleText.setPosition(center_x - subtitleText.getSize().x / 2, center_y + 10);
            detailText.setPosition(center_x - detailText.getSize().x / 2, center_y - 12);
        }
    }
}
