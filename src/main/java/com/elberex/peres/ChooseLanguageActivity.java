package com.elberex.peres;

import android.app.Activity;
import android.os.Bundle;

/**
 * Offers one button per language; each saves its language and closes the chooser.
 */
public class ChooseLanguageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_choose_language);

        // Each listener stores its own language code. Only activities created afterwards pick it
        // up, since LanguageLifecycleCallbacks applies the language before each onCreate.
        findViewById(R.id.languageEnglish).setOnClickListener(new EnglishLanguageListener(this));
        findViewById(R.id.languageChinese).setOnClickListener(new ChineseLanguageListener(this));
        findViewById(R.id.languageCzech).setOnClickListener(new CzechLanguageListener(this));
        findViewById(R.id.languageFrench).setOnClickListener(new FrenchLanguageListener(this));
        findViewById(R.id.languageGerman).setOnClickListener(new GermanLanguageListener(this));
        findViewById(R.id.languageHebrew).setOnClickListener(new HebrewLanguageListener(this));
        findViewById(R.id.languageItalian).setOnClickListener(new ItalianLanguageListener(this));
        findViewById(R.id.languageVietnamese).setOnClickListener(new VietnameseLanguageListener(this));
    }
}
