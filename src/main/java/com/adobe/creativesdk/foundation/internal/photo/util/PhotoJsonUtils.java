package com.adobe.creativesdk.foundation.internal.photo.util;

import com.adobe.creativesdk.foundation.storage.AdobePhotoErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobePhotoException;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * An utility class for Photo JSON
 */
public class PhotoJsonUtils {
    /**
     * Generates an 32 characters ID little case, without dashes
     */
    public static String generateId() {
        String uuId = UUID.randomUUID().toString();
        // A UUID string is 36 characters with 4 dashes; removing the dashes leaves 32 hex
        // characters.
        return uuId.replace("-", "").toLowerCase();
    }

    /**
     * Parses a JSON object from a string
     *
     * */
    public static JSONObject parseJson(String jsonString) throws AdobePhotoException {
        try {

    /* strip the "while (1) {}" prefix if the response carries one */

            String regexp = "while \\(1\\) \\{\\}";
            Pattern pattern = Pattern.compile(regexp);
            Matcher matcher = pattern.matcher(jsonString);

            String jsonNoPrefix = jsonString;
            if (matcher.find()) {
                // replaceAll removes every occurrence of the prefix, not only a leading one. trim
                // then drops the whitespace left around the JSON text.
                jsonNoPrefix = matcher.replaceAll("").trim();
            }
            return new JSONObject(jsonNoPrefix);
        } catch (Exception e) {
            // Any failure becomes this one error code, including null input and text whose
            // top-level value is not an object.
            throw (new AdobePhotoException(AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_UNEXPECTED_RESPONSE, null, "Parsed " +
                        "collection data is not of type dictionary."));
        }
    }
}
