/*
 * Registers a modTheSpire extension whose properties take defaults from the project, then adds
 * actions to the processResources and jar tasks. After resources are processed, the extension
 * values are written to ModTheSpire.json in the build's main resources folder. The jar task is
 * made to depend on processResources. After the jar is built, tryCopy copies it first to the
 * install directory and then to the upload directory, each only when that directory is set.
 */
import groovy.json.JsonBuilder
import java.io.File
import java.io.IOException
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.file.Directory
import org.gradle.api.provider.Property
import org.gradle.api.tasks.AbstractCopyTask
import org.gradle.kotlin.dsl.create
import org.gradle.kotlin.dsl.named

class ModTheSpirePlugin : Plugin<Project> {
    override fun apply(target: Project) {
        val ext = target.extensions.create<ModTheSpireExtension>("modTheSpire")

        // The provider reads group and name only when the value is queried, so later changes still
        // count; group g with project m gives g.m.
        ext.modId.convention(target.provider { target.group.toString() + "." + target.name })
        ext.name.convention(target.name)
        ext.authorList.convention(listOf())
        ext.credits.convention("""Basemod, ModTheSpire, #modding""")
        ext.description.convention("")
        ext.stsVersion.convention("""03-07-2022""")
        ext.mtsVersion.convention("""3.8.0""")
        ext.dependencies.convention(listOf("Basemod", "ModTheSpire"))
        ext.updateJson.convention("")
        // A null convention leaves the property without a value unless the build sets one, so
        // tryCopy reports instead of copying.
        ext.installDir.convention(null as Directory?)
        ext.uploadDir.convention(null as Directory?)

        val processResourcesTask = target.tasks.named("processResources") {
            doLast {
                val modId = ext.modId.get().lowercase()
                // Lowercasing first rejects any casing of the name, such as TheDefault or
                // THEDEFAULT.
                if (modId == "thedefault") {
                    throw RuntimeException("Mod ID cannot be TheDefault")
                }

                val modJson = target.file(target.layout.buildDirectory.get().toString() + "/resources/main/ModTheSpire.json")
                // The folder is created only when it is missing, and a failed mkdirs stops the
                // task.
                if (!modJson.parentFile.exists() && !modJson.parentFile.mkdirs()) {
                    throw IOException("Failed to make the main resource folder")
                }

                // Values go into the JSON as raw text. A quote or backslash in the name, credits
                // or description would give invalid JSON, so those and both lists go through JsonBuilder and
                // are escaped.
                modJson.writeText("""
                {
                    "modId": "${ext.modId.get()}",
                    "name": ${JsonBuilder(ext.name.get())},
                    "author_list": ${JsonBuilder(ext.authorList.get())},
                    "credits": ${JsonBuilder(ext.credits.get())},
                    "description": ${JsonBuilder(ext.description.get())},
                    "version": "${target.version}",
                    "sts_version": "${ext.stsVersion.get()}",
                    "mts_version": "${ext.mtsVersion.get()}",
                    "dependencies": ${JsonBuilder(ext.dependencies.get())},
                    "update_json": "${ext.updateJson.get()}"
                }""".trimIndent())
            }
        }

        target.tasks.named<AbstractCopyTask>("jar") {
            dependsOn(processResourcesTask)
            doLast {
                // singleFile throws unless the jar outputs hold exactly one file.
                val jarFile =
                    outputs.files.singleFile

                tryCopy("Install", target, ext.installDir, jarFile)
            }
            doLast {
                val jarFile =
                    outputs.files.singleFile

                tryCopy("Upload", target, ext.uploadDir, jarFile)
            }
        }
    }
}

// Copies the built jar into the given directory, or reports that no directory is configured.
fun tryCopy(operation: String, project: Project, dir: Property<Directory>, file: File) {
    if (dir.isPresent) {
        // With directory /mods and project foo this is /mods/foo.jar, but only its parent /mods is
        // the copy target, so the jar keeps its own file name.
        val jarDest = project.file(dir.get().asFile.path + "/" + project.name + ".jar")
        project.copy {
            from(file)
            into(jarDest.parentFile)
        }
    } else {
        // Only prints a message, so the build still succeeds without the copy.
        println("$operation failed, no appropriate directory found.")
    }
}
