// Stand-in for the two helpers of Gradle's Kotlin DSL that the plugin calls. That module ships
// only inside a Gradle distribution; each helper hands on to Gradle's own Class-taking method.
package org.gradle.kotlin.dsl

import org.gradle.api.Task
import org.gradle.api.plugins.ExtensionContainer
import org.gradle.api.tasks.TaskContainer
import org.gradle.api.tasks.TaskProvider

inline fun <reified T : Any> ExtensionContainer.create(name: String): T = create(name, T::class.java)

inline fun <reified T : Task> TaskContainer.named(name: String, noinline configuration: T.() -> Unit): TaskProvider<T> =
    named(name, T::class.java, configuration)
