// Stand-in for the maker's utility library: a language value carried by EventLanguage.
package com.lb.country;

public class Language {
}
