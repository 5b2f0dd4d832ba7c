/*
 * Checks that the compiled R class agrees with the ids aapt assigns, by having aapt write a text
 * symbol table, parsing it into a map keyed by type and name, and comparing every nested R field
 * against it.
 */
package com.evlalio.templecrashjungle;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;
import org.junit.Test;

public class RTest {
    @Test
    public void aaptGivesEveryIdInR() throws Exception {
        // A nonzero aapt exit fails the test before target/R.txt is read.
        assertEquals(0, new ProcessBuilder(("aapt package -M src/main/AndroidManifest.xml -S src/main/res -J target"
                + " -I /usr/share/android-framework-res/framework-res.apk --output-text-symbols target").split(" "))
                .inheritIO().start().waitFor());
        var ids = new HashMap<String, int[]>();
        for (var line : Files.readAllLines(Path.of("target/R.txt"))) {
            // For example, "int id foo 0x7f010000" splits into int, id, foo and the hex value,
            // while array entries give one value per element after the braces.
            var part = line.split("[ {},]+");
            ids.put(part[1] + " " + part[2], Arrays.stream(part).skip(3).mapToInt(Integer::decode).toArray());
        }
        for (var type : R.class.getClasses()) {
            for (var field : type.getFields()) {
                var id = field.get(null);
                var key = type.getSimpleName() + " " + field.getName();
                // A single int is wrapped in a one-element array so both kinds compare alike, and
                // a name aapt never listed fails against null.
                assertArrayEquals(key, id instanceof int[] a ? a : new int[] {(int) id}, ids.get(key));
            }
        }
    }
}
