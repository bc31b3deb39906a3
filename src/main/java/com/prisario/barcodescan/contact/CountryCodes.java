/*
 * Turns a numeric string into the two-letter country codes it maps to. Ranges that are shared by
 * several countries or span many numbers are tested first in an if-chain. Numbers outside all of
 * them fall to a switch of single values, and anything matched by neither gives an empty array.
 * Each call builds a new array, so a caller may change the result.
 */
package com.prisario.barcodescan.contact;

public class CountryCodes {

    /**
     * Returns an array rather than one code because several ranges are shared; for example, 540 to
     * 549 gives BE and LU.
     */
    public static String[] getCountryCodes(String pCode) {
        // Integer.parseInt accepts leading zeros, so "075" becomes 75 and returns US and CA, while
        // null or non-digit text throws NumberFormatException instead of returning empty.
        int code = Integer.parseInt(pCode);
        // Three separate ranges share one answer. Gaps such as 20 to 29, 40 to 59 or negative
        // numbers match nothing here or in the switch, so "45" returns an empty array.
        if ((0 <= code && code <= 19) || (30 <= code && code <= 39) || (60 <= code && code <= 99)) {
            return new String[] {"US", "CA"};
        } else if (100 <= code && code <= 139) {
            return new String[] {"US"};
        } else if (300 <= code && code <= 379) {
            return new String[] {"FR", "MC"};
        } else if (400 <= code && code <= 440) {
            return new String[] {"DE"};
        } else if ((450 <= code && code <= 459) || (490 <= code && code <= 499)) {
            return new String[] {"JP"};
        } else if (460 <= code && code <= 469) {
            return new String[] {"RU"};
        } else if (500 <= code && code <= 509) {
            return new String[] {"GB"};
        } else if (540 <= code && code <= 549) {
            return new String[] {"BE", "LU"};
        } else if (570 <= code && code <= 579) {
            return new String[] {"DK", "FO", "GL"};
        } else if (640 <= code && code <= 649) {
            return new String[] {"FI"};
        } else if (690 <= code && code <= 699) {
            return new String[] {"CN"};
        } else if (700 <= code && code <= 709) {
            return new String[] {"NO"};
        } else if (730 <= code && code <= 739) {
            return new String[] {"SE"};
        } else if (760 <= code && code <= 769) {
            return new String[] {"CH", "LI"};
        } else if (800 <= code && code <= 839) {
            return new String[] {"IT", "SM", "VA"};
        } else if (840 <= code && code <= 849) {
            return new String[] {"ES", "AD"};
        } else if (870 <= code && code <= 879) {
            return new String[] {"NL"};
        } else if (900 <= code && code <= 919) {
            return new String[] {"AT"};
        } else if (930 <= code && code <= 939) {
            return new String[] {"AU"};
        } else if (940 <= code && code <= 949) {
            return new String[] {"NZ"};
        }

        // Reached only when no range matched. Every case here lies outside all the ranges above,
        // so the order of the two stages changes no result.
        switch (code) {
            case 380:
                return new String[] {"BG"};
            case 383:
                return new String[] {"SI"};
            case 385:
                return new String[] {"HR"};
            case 387:
                return new String[] {"BA"};
            case 389:
                return new String[] {"ME"};
            case 390:
                return new String[] {"XK"};
            case 470:
                return new String[] {"KG"};
            case 471:
                return new String[] {"TW"};
            case 474:
                return new String[] {"EE"};
            case 475:
                return new String[] {"LV"};
            case 476:
                return new String[] {"AZ"};
            case 477:
                return new String[] {"LT"};
            case 478:
                return new String[] {"UZ"};
            case 479:
                return new String[] {"LK"};
            case 480:
                return new String[] {"PH"};
            case 481:
                return new String[] {"BY"};
            case 482:
                return new String[] {"UA"};
            case 483:
                return new String[] {"TM"};
            case 484:
                return new String[] {"MD"};
            case 485:
                return new String[] {"AM"};
            case 486:
                return new String[] {"GE"};
            case 487:
                return new String[] {"KZ"};
            case 488:
                return new String[] {"TJ"};
            case 489:
                return new String[] {"HK"};
            // Fall-through gives 520 and 521 the same single code; 600/601, 770/771, 778/779,
            // 789/790 and 868/869 work the same way.
            case 520:
            case 521:
                return new String[] {"GR"};
            case 528:
                return new String[] {"LB"};
            case 529:
                return new String[] {"CY"};
            case 530:
                return new String[] {"AL"};
            case 531:
                return new String[] {"MK"};
            case 535:
                return new String[] {"MT"};
            case 539:
                return new String[] {"IE"};
            case 560:
                return new String[] {"PT"};
            case 569:
                return new String[] {"IS"};
            case 590:
                return new String[] {"PL"};
            case 594:
                return new String[] {"RO"};
            case 599:
                return new String[] {"HU"};
            case 600:
            case 601:
                return new String[] {"ZA"};
            case 603:
                return new String[] {"GH"};
            case 604:
                return new String[] {"SN"};
            case 608:
                return new String[] {"BH"};
            case 609:
                return new String[] {"MU"};
            case 611:
                return new String[] {"MA"};
            case 613:
                return new String[] {"DZ"};
            case 615:
                return new String[] {"NG"};
            case 616:
                return new String[] {"KE"};
            case 617:
                return new String[] {"CM"};
            case 618:
                return new String[] {"CI"};
            case 619:
                return new String[] {"TN"};
            case 620:
                return new String[] {"TZ"};
            case 621:
                return new String[] {"SY"};
            case 622:
                return new String[] {"EG"};
            case 623:
                return new String[] {"BN"};
            case 624:
                return new String[] {"LY"};
            case 625:
                return new String[] {"JO"};
            case 626:
                return new String[] {"IR"};
            case 627:
                return new String[] {"KW"};
            case 628:
                return new String[] {"SA"};
            case 629:
                return new String[] {"AE"};
            case 630:
                return new String[] {"QA"};
            case 631:
                return new String[] {"NA"};
            case 729:
                return new String[] {"IL"};
            case 740:
                return new String[] {"GT"};
            case 741:
                return new String[] {"SV"};
            case 742:
                return new String[] {"HN"};
            case 743:
                return new String[] {"NI"};
            case 744:
                return new String[] {"CR"};
            case 745:
                return new String[] {"PA"};
            case 746:
                return new String[] {"DO"};
            case 750:
                return new String[] {"MX"};
            case 754:
            // 754 and 755 return only CA, unlike the ranges at the top, which return US and CA
            // together.
            case 755:
                return new String[] {"CA"};
            case 759:
                return new String[] {"VE"};
            case 770:
            case 771:
                return new String[] {"CO"};
            case 773:
                return new String[] {"UY"};
            case 775:
                // 775 and 785 both map to PE.
                return new String[] {"PE"};
            case 777:
                return new String[] {"BO"};
            case 778:
            case 779:
                return new String[] {"AR"};
            case 780:
                return new String[] {"CL"};
            case 784:
                return new String[] {"PY"};
            case 785:
                return new String[] {"PE"};
            case 786:
                return new String[] {"EC"};
            case 789:
            case 790:
                return new String[] {"BR"};
            case 850:
                return new String[] {"CU"};
            case 858:
                return new String[] {"SK"};
            case 859:
                return new String[] {"CZ"};
            case 860:
                return new String[] {"RS"};
            case 865:
                return new String[] {"MN"};
            case 867:
                return new String[] {"KP"};
            case 868:
            case 869:
                return new String[] {"TR"};
            case 880:
                return new String[] {"KR"};
            case 884:
                return new String[] {"KH"};
            case 885:
                return new String[] {"TH"};
            case 888:
                return new String[] {"SG"};
            case 890:
                return new String[] {"IN"};
            case 893:
                return new String[] {"VN"};
            case 896:
                return new String[] {"PK"};
            case 899:
                return new String[] {"ID"};
            case 955:
                return new String[] {"MY"};
            case 958:
                return new String[] {"MO"};
        }
        // Fallback for any number not covered, such as 950 or 10000.
        return new String[0];
    }
}
