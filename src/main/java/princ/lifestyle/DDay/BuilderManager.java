/*
 * Builds the boom-menu buttons: a seven-entry category menu and three- and four-entry action
 * menus. Each button takes its image, color and localized label from the index the caller passes,
 * so indexes outside a menu's size throw ArrayIndexOutOfBoundsException. The class holds only
 * static tables and methods; its one instance is created eagerly.
 */
package princ.lifestyle.DDay;

import android.content.Context;
import android.graphics.Color;

import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;

public class BuilderManager {
    
    /**
     * Each row holds drawable, button color and piece color, and the row index matches the label
     * order in getName.
     */
    private static int[][] imageResources = new int[][]{
            {(R.drawable.icon_5), Color.parseColor("#ec5564"), Color.parseColor("#666666")},
            {(R.drawable.icon_7), Color.parseColor("#5792ca"), Color.WHITE},
            {(R.drawable.icon_2), Color.parseColor("#3bbec0"), Color.parseColor("#666666")},
            {(R.drawable.icon_0), Color.parseColor("#fdcc3b"), Color.WHITE},
            {(R.drawable.icon_9), Color.parseColor("#9d829a"), Color.WHITE},
            {(R.drawable.icon_1), Color.parseColor("#e16088"), Color.WHITE},
            {(R.drawable.icon_13), Color.parseColor("#a35a9b"), Color.WHITE}
    };
    
    /**
     * The drawable order differs from imageRes3menu so each label keeps its image in both menus:
     * edit with menu1, delete with menu3, share with menu2.
     */
    private static int[] imageRes4menu = {R.drawable.menu1, R.drawable.menu3 , R.drawable.menu2 , R.drawable.menu4};
    private static int[] imageRes3menu = {R.drawable.menu1, R.drawable.menu2 , R.drawable.menu3};
    
    private static int imageResourceIndex = 0;
    private static BuilderManager ourInstance = new BuilderManager();
    
    /**
     * Label order: edit, delete, share, anniversary, matching imageRes4menu and the colors in
     * get4ButtonBuilder.
     */
    static String get4Menu(Context c, int i) {
        String[] titles = new String[] {
            c.getString(R.string.edit),
            c.getString(R.string.del),
            c.getString(R.string.share),
            c.getString(R.string.anniversary)
        };
        
        return titles[i];
    }
    
    /**
     * Label order: edit, share, delete, with delete last, unlike the four-entry menu.
     */
    static String get3Menu(Context c, int i) {
        String[] titles = new String[] {
            c.getString(R.string.edit),
            c.getString(R.string.share),
            c.getString(R.string.del)
        };
        
        return titles[i];
    }
    
    static String getName(Context c, int i) {
        String[] titles = new String[] {
            c.getString(R.string.exam),
            c.getString(R.string.travel),
            c.getString(R.string.couple),
            c.getString(R.string.base),
            c.getString(R.string.birthday),
            c.getString(R.string.babymonth),
            c.getString(R.string.salary)
        };
        
        return titles[i];
    }
    
    static int getImageResource(int i) {
        return imageResources[i][0];
    }
    
    /**
     * Category button for index i, 0 to 6; image, colors and label all come from row i.
     */
    static TextInsideCircleButton.Builder getTextInsideCircleButtonBuilder(Context c, int i) {
        return new TextInsideCircleButton.Builder()
            .normalImageRes(getImageResource(i))
            .normalColor(imageResources[i][1])
            .normalText(getName(c, i))
            .pieceColor(imageResources[i][2]);
    }
    
    /**
     * Colors follow the label, not the position: edit keeps its default color, share (index 1) and
     * delete (index 2) take the same colors as in the four-entry menu.
     */
    static TextInsideCircleButton.Builder get3ButtonBuilder(Context c, int i) {
        int nColor = Color.parseColor("#ec5564");
        
        if(i == 2) {
            nColor = Color.parseColor("#e16088");
        } else if(i == 1) {
            nColor = Color.parseColor("#a35a9b");
        }
        
        return new TextInsideCircleButton.Builder()
            .normalImageRes(imageRes3menu[i])
            .normalColor(nColor)
            .normalText(get3Menu(c, i))
            .pieceColor(Color.WHITE);
    }
    
    /**
     * Indexes 0 to 3; anniversary, at 3, is the only one with a color not used in the three-entry
     * menu.
     */
    static TextInsideCircleButton.Builder get4ButtonBuilder(Context c, int i) {
        int nColor = Color.parseColor("#ec5564");
        
        if(i == 3) {
            nColor = Color.parseColor("#fdcc3b");
        } else if(i == 2) {
            nColor = Color.parseColor("#a35a9b");
        } else if(i == 1) {
            nColor = Color.parseColor("#e16088");
        }
        
        return new TextInsideCircleButton.Builder()
            .normalImageRes(imageRes4menu[i])
            .normalColor(nColor)
            .normalText(get4Menu(c, i))
            .pieceColor(Color.WHITE);
    }
    
    public static BuilderManager getInstance() {
        return ourInstance;
    }
    
    private BuilderManager() {
    }
}
