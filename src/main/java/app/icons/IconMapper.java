/*
 * Turns an integer code into a drawable resource id through two parallel if-chains, one per icon
 * set, with getDefaultIcon as a shortcut into the first. Each chain compares the code against
 * fixed values and returns at the first match. Only codes 4, 100 and 107 read the swap flag, and
 * only code 101 reads the limit. Any code or limit that matches nothing ends at one fallback id
 * per chain, so neither method throws or returns a sentinel for unknown input.
 */
package app.icons;

/**
 * Maps an event code (and, for code 101, a speed limit) to a drawable resource id.
 */
public abstract class IconMapper {
    /**
     * Uses limit 60 and swap false. So code 101 gives its limit-60 icon, and codes 4, 100
     * and 107 give their unswapped icon.
     */
    public static int getDefaultIcon(int vehicle) {
        // Because this delegates, any edit to getIconForCode also changes what it returns. For
        // example, getDefaultIcon(101) reaches the limit == 60 branch and returns 2131231283, and
        // getDefaultIcon(4) returns 2131231330.
        return getIconForCode(vehicle, 60, false);
    }

    /**
     * Each code maps to one fixed drawable id. The swap flag changes the result only for codes 4,
     * 100 and 107, and limit only for code 101.
     */
    public static int getIconForCode(int vehicle, int limit, boolean swap) {
        // Each check is exact equality and returns at once, and no value is tested twice, so
        // reordering the checks would not change any result. Negative codes match nothing.
        if (vehicle == 0) {
            return 2131231291;
        } else {
            if (vehicle == 1) {
                return 2131231268;
            }
            if (vehicle == 2) {
                return 2131231314;
            }
            if (vehicle == 3) {
                return 2131231328;
            }
            // Code 4 is the first of the three swap-dependent codes, and limit is ignored here, so
            // getIconForCode(4, 999, true) returns 2131231332.
            if (vehicle == 4) {
                if (!swap) {
                    return 2131231330;
                } else {
                    return 2131231332;
                }
            }
            // Codes in this run ignore both limit and swap, so two calls with the same code here
            // always return the same id.
            if (vehicle == 5) {
                return 2131231334;
            }

            if (vehicle == 6) {
                return 2131231336;
            }
            if (vehicle == 7) {
                return 2131231337;
            }
            if (vehicle == 8) {
                return 2131231338;
            }
            if (vehicle == 9) {
                return 2131231339;
            }
            if (vehicle == 11) {
                return 2131231295;
            }
            if (vehicle == 12) {
                return 2131231297;
            }
            if (vehicle == 13) {
                return 2131231300;
            }
            if (vehicle == 14) {
                return 2131231303;
            }
            if (vehicle == 15) {
                return 2131231306;
            }
            if (vehicle == 16) {
                return 2131231308;
            }
            if (vehicle == 18) {
                return 2131231311;
            }
            if (vehicle == 19) {
                return 2131231312;
            }
            if (vehicle == 20) {
                return 2131231315;
            }
            if (vehicle == 21) {
                return 2131231319;
            }
            if (vehicle == 22) {
                return 2131231320;
            }
            if (vehicle == 23) {
                return 2131231321;
            }
            // This else only nests the codes from 100 upward. Every branch above already returns,
            // so removing it would not change any result.
            if (vehicle == 24) {
                return 2131231324;
            } else {
                // As with code 4, swap picks between two ids and limit plays no part:
                // getIconForCode(100, 0, false) gives 2131231269, and with swap true it gives
                // 2131231270.
                if (vehicle == 100) {
                    if (!swap) {
                        return 2131231269;
                    } else {
                        return 2131231270;
                    }
                }
                // Codes 102 to 106 each map to a single id whatever limit and swap are.
                if (vehicle == 102) {
                    return 2131231287;
                }
                if (vehicle == 103) {
                    return 2131231288;
                }
                if (vehicle == 104) {
                    return 2131231289;
                }
                if (vehicle == 105) {
                    return 2131231290;
                }
                if (vehicle == 106) {
                    return 2131231291;
                }
                // This is the third swap-dependent code. A new swap-dependent code needs the same
                // two-way branch both here and in getAltIconForCode.
                if (vehicle == 107) {
                    if (!swap) {
                        return 2131231292;
                    } else {
                        return 2131231293;
                    }
                }
                // Codes 201 to 203 are checked before 101, but since each test is exact equality,
                // this order has no effect on code 101.
                if (vehicle == 201) {
                    return 2131231316;
                }
                if (vehicle == 202) {
                    return 2131231317;
                }
                if (vehicle == 203) {
                    return 2131231318;
                }
                // The limit must be an exact multiple of 10 from 10 to 140. Any other value, such as
                // 65 or 150, falls through to the fallback below.
                if (vehicle == 101) {
                    // Trace: getIconForCode(101, 70, false) fails the first six tests and returns
                    // 2131231284 at limit == 70. A limit of 0 or below fails every test and leaves
                    // the block.
                    if (limit == 10) {
                        return 2131231273;
                    }
                    if (limit == 20) {
                        return 2131231279;
                    }
                    if (limit == 30) {
                        return 2131231280;
                    }
                    if (limit == 40) {
                        return 2131231281;
                    }
                    if (limit == 50) {
                        return 2131231282;
                    }
                    if (limit == 60) {
                        return 2131231283;
                    }
                    if (limit == 70) {
                        return 2131231284;
                    }
                    if (limit == 80) {
                        return 2131231285;
                    }
                    if (limit == 90) {
                        return 2131231286;
                    }
                    if (limit == 100) {
                        return 2131231274;
                    }
                    if (limit == 110) {
                        return 2131231275;
                    }
                    if (limit == 120) {
                        return 2131231276;
                    }
                    if (limit == 130) {
                        return 2131231277;
                    }
                    if (limit == 140) {
                        return 2131231277;
                    }
                }
                // Fallback for every unmatched code, such as 10, 17 or 99, and for code 101 with
                // an unlisted limit.
                return 2131231272;
            }
        }
    }

    /**
     * Follows the same code, swap and limit rules as getIconForCode, but returns a second set of
     * drawable ids. Adding a code to one method does not add it to the other, so each must be
     * edited on its own.
     */
    public static int getAltIconForCode(int vehicle, int limit, boolean swap) {

        // Trace: getAltIconForCode(0, 60, false) returns 2131231373 at the first test, without
        // reading limit or swap.
        if (vehicle == 0) {
            return 2131231373;
        } else {
            if (vehicle == 1) {
                return 2131231350;
            }
            if (vehicle == 2) {
                return 2131231396;
            }
            if (vehicle == 3) {
                return 2131231410;
            }
            // Swap chooses between this set's two code-4 ids: 2131231412 when false, 2131231414
            // when true.
            if (vehicle == 4) {
                if (!swap) {
                    return 2131231412;
                } else {
                    return 2131231414;
                }
            }
            // Single-valued codes ignore limit and swap, so getAltIconForCode(5, 0, true) and
            // getAltIconForCode(5, 130, false) both return 2131231416.
            if (vehicle == 5) {
                return 2131231416;
            }

            if (vehicle == 6) {
                return 2131231418;
            }
            if (vehicle == 7) {
                return 2131231419;
            }
            if (vehicle == 8) {
                return 2131231420;
            }
            if (vehicle == 9) {
                return 2131231421;
            }
            if (vehicle == 11) {
                return 2131231377;
            }
            if (vehicle == 12) {
                return 2131231379;
            }
            if (vehicle == 13) {
                return 2131231382;
            }
            if (vehicle == 14) {
                return 2131231385;
            }
            if (vehicle == 15) {
                return 2131231388;
            }
            if (vehicle == 16) {
                return 2131231390;
            }
            if (vehicle == 18) {
                return 2131231393;
            }
            if (vehicle == 19) {
                return 2131231394;
            }
            if (vehicle == 20) {
                return 2131231397;
            }
            if (vehicle == 21) {
                return 2131231401;
            }
            if (vehicle == 22) {
                return 2131231402;
            }
            if (vehicle == 23) {
                return 2131231403;
            } else {
                // Code 100 again depends only on swap here: false gives 2131231351 and true gives
                // 2131231352.
                if (vehicle == 100) {
                    if (!swap) {
                        return 2131231351;
                    } else {
                        return 2131231352;
                    }
                }
                // As in the first chain, codes 102 to 106 each return one id whatever limit and
                // swap are.
                if (vehicle == 102) {
                    return 2131231369;
                }
                if (vehicle == 103) {
                    return 2131231370;
                }
                if (vehicle == 104) {
                    return 2131231371;
                }
                if (vehicle == 105) {
                    return 2131231372;
                }
                if (vehicle == 106) {
                    return 2131231373;
                }
                // Code 107 is the last swap-dependent code in this chain, and limit is not read.
                if (vehicle == 107) {
                    if (!swap) {
                        return 2131231374;
                    } else {
                        return 2131231375;
                    }
                }
                if (vehicle == 201) {
                    return 2131231398;
                }
                if (vehicle == 202) {
                    return 2131231399;
                }
                if (vehicle == 203) {
                    return 2131231400;
                }
                // As in getIconForCode, limit counts only for code 101, and only at exact steps
                // of 10 from 10 to 140.
                if (vehicle == 101) {
                    // Trace: getAltIconForCode(101, 100, true) ignores swap and returns 2131231356
                    // at limit == 100, while limit 105 falls through to the fallback below.
                    if (limit == 10) {
                        return 2131231355;
                    }
                    if (limit == 20) {
                        return 2131231361;
                    }
                    if (limit == 30) {
                        return 2131231362;
                    }
                    if (limit == 40) {
                        return 2131231363;
                    }
                    if (limit == 50) {
                        return 2131231364;
                    }
                    if (limit == 60) {
                        return 2131231365;
                    }
                    if (limit == 70) {
                        return 2131231366;
                    }
                    if (limit == 80) {
                        return 2131231367;
                    }
                    if (limit == 90) {
                        return 2131231368;
                    }
                    if (limit == 100) {
                        return 2131231356;
                    }
                    if (limit == 110) {
                        return 2131231357;
                    }
                    if (limit == 120) {
                        return 2131231358;
                    }
                    if (limit == 130) {
                        return 2131231359;
                    }
                    if (limit == 140) {
                        return 2131231359;
                    }
                }

                // Fallback for every code and limit not matched above.
                return 2131231354;
            }
        }
    }
}
