/*
 * Integer codes for twelve zodiac animals (0 to 11) and thirteen constellations (0 to 12).
 * BabyMCCalculator returns these codes and maps them to string resources through switches on the
 * same constants, so renumbering them here changes which name is shown.
 */
package princ.lifestyle.DDay;

public final class BabyMC {

    /**
     * getZodiac yields (year - 1900) % 12, so year 1900 maps to RAT and each later year to the
     * next code.
     */
    public static final class zodiacSign{
        public static final int RAT = 0;
        public static final int CATTLE=1;
        public static final int TIGER=2;
        public static final int RABBIT=3;
        public static final int DRAGON=4;
        public static final int SNAKE=5;
        public static final int HORSE=6;
        public static final int SHEEP=7;
        public static final int MONKEY=8;
        public static final int CHICKEN=9;
        public static final int DOG=10;
        public static final int PIG=11;
    }
    public static final class Constellation{

        public static final int CAPRICORN=0;
        public static final int AQUARIUS=1;
        public static final int PISCES=2;
        public static final int ARIES=3;
        public static final int TAURUS=4;
        public static final int GEMINI=5;
        public static final int CANCER=6;
        public static final int LEO=7;
        public static final int VIRGO=8;
        public static final int LIBRA=9;
        public static final int SCORPIO=10;
        public static final int OPHIUCHUS=11;
        public static final int SAGITTARIUS=12;
    }
}
