/*
 * Tests the plugin by writing a build.gradle into a fresh temporary folder, building it with
 * buildMod, then reading the generated ModTheSpire.json, the jar and any copy targets. Because the
 * project is named after that folder, expected mod ids and jar names are derived from dir.name.
 */
import groovy.json.JsonSlurper
import java.io.File
import java.util.zip.ZipFile
import kotlin.test.*
import org.junit.jupiter.api.io.TempDir

class ModTheSpirePluginTest {
    @TempDir
    lateinit var dir: File

    private fun buildModWith(script: String) {
        File(dir, "build.gradle").writeText("apply plugin: 'java'\napply plugin: ModTheSpirePlugin\n$script")
        buildMod(dir)
    }

    @Test
    fun writesModTheSpireJsonAndTheJarPacksIt() {
        buildModWith("""group = 'com.example'; version = '1.0'
            modTheSpire { name = 'My "Mod" \\ A'; authorList = ['Alice', 'Bob'] }""")
        val json = JsonSlurper().parse(File(dir, "build/resources/main/ModTheSpire.json")) as Map<*, *>
        assertEquals("com.example.${dir.name}", json["modId"])
        // In the Groovy single-quoted string the doubled backslash yields one, so the name holds
        // quotes and a backslash, exercising JSON escaping.
        assertEquals("My \"Mod\" \\ A", json["name"])
        assertEquals("1.0", json["version"])
        assertEquals(listOf("Alice", "Bob"), json["author_list"])
        assertEquals("Basemod, ModTheSpire, #modding", json["credits"])
        assertEquals("", json["description"])
        assertEquals("03-07-2022", json["sts_version"])
        assertEquals("3.8.0", json["mts_version"])
        assertEquals(listOf("Basemod", "ModTheSpire"), json["dependencies"])
        assertEquals("", json["update_json"])
        // The jar is named folder name, dash, version.
        ZipFile(File(dir, "build/libs/${dir.name}-1.0.jar")).use { assertTrue(it.getEntry("ModTheSpire.json") != null) }
    }

    @Test
    fun refusesTheDefaultModIdInAnyCasing() {
        val error = assertFails { buildModWith("modTheSpire { modId = 'theDEFAULT' }") }
        // The message keeps its own casing whatever casing was given.
        assertEquals("Mod ID cannot be TheDefault", error.message)
        // The refusal happens before the JSON file is written.
        assertFalse(File(dir, "build/resources/main/ModTheSpire.json").exists())
    }

    @Test
    fun copiesTheJarIntoTheSetDirectoryWithoutTheOther() {
        buildModWith("version = '1.0'; modTheSpire { uploadDir = file('upload') }")
        assertTrue(File(dir, "upload/${dir.name}-1.0.jar").isFile)
        // installDir is left unset, so nothing may appear there.
        assertFalse(File(dir, "install").exists())
    }
}
