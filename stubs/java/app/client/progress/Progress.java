// Stand-in for the me2day SDK's Progress (app.client.progress), which no registry serves: one
// progress report of an upload (its only listener ignores the numbers, so it carries none).
package app.client.progress;

public class Progress {
}
