/*
 * Stand-in for the game's native library libhkddz.so (the Cocos2d-x game): it implements
 * AndroidApi's native methods by printing each call and its arguments to stderr (System.err).
 */
#include <jni.h>
#include <stdio.h>

static void printLine(JNIEnv *env, const char *line)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject err = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_pelranor_common_AndroidApi_nativeCallBackKeyboardChanged(JNIEnv *env, jclass cls, jint height, jint state)
{
	char line[128];
	snprintf(line, sizeof line, "native nativeCallBackKeyboardChanged(%d, %d)", (int)height, (int)state);
	printLine(env, line);
}

JNIEXPORT void JNICALL Java_com_pelranor_common_AndroidApi_nativeCallBackIntentMsg(JNIEnv *env, jclass cls, jstring user, jstring pass, jstring msg)
{
	char line[2048];
	const char *u = (*env)->GetStringUTFChars(env, user, NULL);
	const char *p = (*env)->GetStringUTFChars(env, pass, NULL);
	const char *m = (*env)->GetStringUTFChars(env, msg, NULL);
	snprintf(line, sizeof line, "native nativeCallBackIntentMsg(%s, %s, %s)", u, p, m);
	(*env)->ReleaseStringUTFChars(env, user, u);
	(*env)->ReleaseStringUTFChars(env, pass, p);
	(*env)->ReleaseStringUTFChars(env, msg, m);
	printLine(env, line);
}

JNIEXPORT void JNICALL Java_com_pelranor_common_AndroidApi_nativeSendUserData(JNIEnv *env, jclass cls, jstring data)
{
	char line[1024];
	const char *d = (*env)->GetStringUTFChars(env, data, NULL);
	snprintf(line, sizeof line, "native nativeSendUserData(%s)", d);
	(*env)->ReleaseStringUTFChars(env, data, d);
	printLine(env, line);
}
