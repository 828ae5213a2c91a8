package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;

import com.norrenex.unetv.app.utils.MD5;
import com.norrenex.unetv.app.utils.TokenUtils;
import com.norrenex.unetv.app.utils.TokenUtils.TokenType;

import java.time.LocalDate;

import org.junit.Test;

/** The daily tokens the app sends with its REST calls: md5 of the day number followed by a suffix or the e-mail. */
public class TokenTest {

    @Test
    public void md5IsTheLowerCaseHexOfTheUtf8Bytes() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.md5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5.md5("a"));
        assertEquals("94e9342ecbb1458b6043ecd3bfcbc192", MD5.md5("ñ"));
    }

    @Test
    public void tokensOfTheDay() {
        LocalDate day;
        String general;
        String live;
        String mail;
        do {
            day = LocalDate.now();
            general = TokenUtils.addToken(TokenType.GENERAL);
            live = TokenUtils.addToken(TokenType.LIVE_CHANNEL);
            mail = TokenUtils.addToken("ana@example.com");
        } while (!day.equals(LocalDate.now()));

        // The day number: day * 1000 + month * 10 + year * 100 (5 January 2015 gives 206510).
        String number = String.valueOf(day.getDayOfMonth() * 1000 + day.getMonthValue() * 10 + day.getYear() * 100);
        assertEquals(MD5.md5(number + TokenUtils.TOKEN_SUFFIX), general);
        assertEquals(MD5.md5(number + TokenUtils.TOKEN_SUFFIX_LIVE), live);
        assertEquals(MD5.md5(number + "ana@example.com"), mail);
    }
}
