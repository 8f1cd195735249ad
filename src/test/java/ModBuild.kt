import java.io.File
import kotlin.system.exitProcess
import org.gradle.testfixtures.ProjectBuilder

// Stands in for the `gradle jar` command, whose launcher no registry serves: builds the mod folder's
// project, applies its build.gradle, then runs processResources and jar as Gradle would.
fun buildMod(dir: File) {
    // The canonical folder name becomes the project name, so a path ending in "." still gives the
    // real name.
    val project = ProjectBuilder.builder().withProjectDir(dir).withName(dir.canonicalFile.name).build()
    project.apply(mapOf("from" to project.file("build.gradle")))
    // The first action of processResources is Gradle's own copy, which needs task history that
    // ProjectBuilder does not keep; the plugin's actions follow it.
    val processResources = project.tasks.getByName("processResources")
    processResources.actions.drop(1).forEach { it.execute(processResources) }
    val jar = project.tasks.getByName("jar")
    // The jar's actions are run directly, so the libs folder they write into is made first.
    project.layout.buildDirectory.dir("libs").get().asFile.mkdirs()
    jar.actions.forEach { it.execute(jar) }
}

fun main(args: Array<String>) {
    try {
        buildMod(File(args[0]))
    } catch (e: Exception) {
        // Prints every message down the cause chain, so a wrapped error still shows its own text.
        generateSequence<Throwable>(e) { it.cause }.forEach { System.err.println(it.message) }
        exitProcess(1)
    }
    // ProjectBuilder leaves threads running, so the JVM is ended here.
    exitProcess(0)
}
