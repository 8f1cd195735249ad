import org.gradle.api.file.DirectoryProperty
import org.gradle.api.provider.ListProperty
import org.gradle.api.provider.Property

// The `modTheSpire` block of a mod's build; Gradle makes the instance and its properties.
abstract class ModTheSpireExtension {
    /**
     * Must not be TheDefault in any letter case. When unset, the test expects the group, a dot,
     * then the project folder name.
     */
    abstract val modId: Property<String>
    abstract val name: Property<String>
    abstract val authorList: ListProperty<String>
    abstract val credits: Property<String>
    abstract val description: Property<String>
    abstract val stsVersion: Property<String>
    abstract val mtsVersion: Property<String>
    abstract val dependencies: ListProperty<String>
    abstract val updateJson: Property<String>
    /**
     * A jar copy goes only to a directory that is set.
     */
    abstract val installDir: DirectoryProperty
    abstract val uploadDir: DirectoryProperty
}
